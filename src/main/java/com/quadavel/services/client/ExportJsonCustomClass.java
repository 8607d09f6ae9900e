/*
 * Holds one static string, the raw JSON of the latest reply that CustomJSONCallBack passes to
 * onSuccess.
 */
package com.quadavel.services.client;

public class ExportJsonCustomClass {

    private static String jsonExportString;
    public static String getJsonExportString() {
        return jsonExportString;
    }

    public static void setJsonExportString(String jsonExportString) {
        ExportJsonCustomClass.jsonExportString = jsonExportString;
    }
}
