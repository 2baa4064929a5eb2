// Stand-in for the video platform's client SDK: the listener that receives the client's reports.
package com.androidapi.client;

public interface IClientStatusListener {
    void StateChange(StatusTypez type, Object obj);
}
