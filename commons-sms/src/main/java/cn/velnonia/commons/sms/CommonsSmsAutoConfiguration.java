package cn.velnonia.commons.sms;

import org.springframework.boot.autoconfigure.AutoConfiguration;

/**
 * 短信
 */
@AutoConfiguration
public class CommonsSmsAutoConfiguration {
}
