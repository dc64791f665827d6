// Stand-in for the maker's AppLog SDK: the logger InitConfig.setLogger takes.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
