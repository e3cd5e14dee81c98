/*
 * Turns a servlet request or an IP string into a lookup handler. Both overloads throw
 * UnsupportedOperationException by default, so an implementation must override whichever one its
 * callers use.
 */
package cn.velnonia.commons.ip2region.factory;

import cn.velnonia.commons.ip2region.handler.Ip2RegionOfflineHandler;

import javax.servlet.http.HttpServletRequest;

public interface Ip2RegionOfflineFactory {

    default Ip2RegionOfflineHandler create(HttpServletRequest request) {
        throw new UnsupportedOperationException("请指定一个离线ip包");
    }

    default Ip2RegionOfflineHandler create(String ip) {
        throw new UnsupportedOperationException("请指定一个离线ip包");
    }
}
