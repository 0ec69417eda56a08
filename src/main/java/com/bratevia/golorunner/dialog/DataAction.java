package com.bratevia.golorunner.dialog;

import com.bratevia.json.JsonValue2;

/**
 * Callback that receives a JsonValue2 payload when triggered.
 */
public class DataAction implements Callback {
    private JsonValue2 data = null;

    public DataAction(JsonValue2 data) {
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
    public void execute(JsonValue2 data) {
    }
}
