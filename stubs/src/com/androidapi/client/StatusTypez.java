// Stand-in for the video platform's client SDK: the kinds of report the client sends its listeners.
package com.androidapi.client;

public enum StatusTypez {
    Connected, Timeout, DisConnected, ReConnectSuccess, ReConnectFailed, GotMsg
}
