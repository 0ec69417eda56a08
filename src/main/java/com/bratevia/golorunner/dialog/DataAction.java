package com.bratevia.golorunner.dialog;

import org.json.JSONObject;

/**
 * Callback that receives a JSONObject payload when triggered.
 */
public class DataAction implements Callback {
    private JSONObject data = null;

    public DataAction(JSONObject data) {
        super();
        this.data = data;
    }

    /**
     * Final, so every trigger goes through execute with the payload given at construction.
     */
    @Override
    public final void run() {
        this.execute(this.data);
    }

    /**
     * Executes the callback with the stored data payload.
     *
     * @param data The JSON data object attached to this callback.
     */
    public void execute(JSONObject data) {
    }
}
