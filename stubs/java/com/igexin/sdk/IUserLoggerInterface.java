// Stand-in for the Getui push SDK (not served by any registry): receives the SDK's debug log lines.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
