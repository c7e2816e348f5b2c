package com.tt19.fuse.listener;

import org.json.JSONObject;

/**
 * Answer of a fuse server request.
 */
public interface IGameListener {

    void onSucc(JSONObject msg, String info);

    void onFail(String msg, int code);
}
