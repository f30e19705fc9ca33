/*
 * Contract for items that read themselves from a JsonReader and write themselves to a JSONObject.
 */
package com.gardatia.sandbox.controller.control.app.config;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONObject;

public interface IJsonParser
{
    void readJson(JsonReader reader) throws IOException;

    JSONObject writeJson();

}
