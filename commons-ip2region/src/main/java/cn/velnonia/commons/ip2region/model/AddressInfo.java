package cn.velnonia.commons.ip2region.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ip 所在地址
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AddressInfo {
    /**
     * 国家
     */
    private String country;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
}
