/*
 * Supplies fixed GDPR sample data without any network call. Two methods return the same
 * hand-written JSON text describing six rights, one turns that text into a GetRightsResponse with
 * Gson, and one builds a GetConsentResponse directly. In the JSON each right has a title, a string
 * title_key from "1" to "6", a checkboxes array, a rightPreference object and a
 * preferenceDescription. How these keys land in the response type depends on GetRightsResponse,
 * which Gson reads by reflection. The static methods share no state, so they can be called in any
 * order, and each object-returning call builds new objects.
 */
package com.quadavel.fragment.gdpr;

import com.google.gson.Gson;
import com.quadavel.services.object.gdpr.consents.GdprConsentsInfo;
import com.quadavel.services.object.gdpr.consents.GetConsentResponse;
import com.quadavel.services.object.gdpr.rights.GetRightsResponse;

import java.util.ArrayList;

/**
 * Has only static members, so callers never need an instance.
 */
public class Mock {

    /**
     * Parses getRightResponse() with a new Gson on every call. Any exception while parsing is
     * printed and turned into a null result, so callers must check for null. For example, if
     * GetRightsResponse declared rightPreference as a list, the "{}" of right "1" would not fit
     * and the call would return null.
     */
    public static GetRightsResponse getRightsResponseObject() {
        try {
            Gson gson = new Gson();
            // The input text is a constant, so the outcome depends only on the layout of
            // GetRightsResponse; two calls give separate objects with the same content.
            return gson.fromJson(getRightResponse(), GetRightsResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds the response in code rather than parsing JSON: the first argument is the string "0"
     * and the list of GdprConsentsInfo is empty, so callers that iterate it see no entries.
     */
    public static GetConsentResponse getConsentResponse(){
        ArrayList<GdprConsentsInfo> gdprConsentsInfos = new ArrayList<>();


        new ArrayList<>();

        return new GetConsentResponse("0", gdprConsentsInfos);
    }

    /**
     * Returns text identical to getRightResponse, with "rights" as its top-level key; nothing in
     * this class parses it.
     */
    public static String getConsentsResponse() {
        // Right "1" is the only entry with checkboxes: it has two, only the second allows free
        // text, and its rightPreference is an empty object. Rights "2" to "6" have an empty
        // checkboxes array and a rightPreference with optionTitle and isEditTextAvailable, which
        // is false only for right "6". Only rights "3" and "5" have a non-empty
        // preferenceDescription.
        return "{\n" +
                "  \"rights\": [\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de acces la datele personale\",\n" +
                "      \"title_key\": \"1\",\n" +
                "      \"checkboxes\": [\n" +
                "        {\n" +
                "          \"checkboxTitle\": \"Vreau detalii generale privind...\",\n" +
                "          \"isEditTextAvailable\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"checkboxTitle\": \"Solicitari specifice privind...\",\n" +
                "          \"isEditTextAvailable\": true\n" +
                "        }\n" +
                "      ],\n" +
                "      \"rightPreference\": {},\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul la rectificarea datelor personale\",\n" +
                "      \"title_key\": \"2\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit colectare/actualizarea datelor personale\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de opozitie\",\n" +
                "      \"title_key\": \"3\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Ma opun urmatoarelor procesari de date\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"Cererea va fi analizata conform...\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de a restrictiona procesarea datelor personale\",\n" +
                "      \"title_key\": \"4\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit restrictionarea urmatoarelor procesari de date\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de a sterge datele personale de 'a fi uitat' \",\n" +
                "      \"title_key\": \"5\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit stergerea urmatoarelor categorii de date personale\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"Cererea va fi analizata conform...\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul la portabilitatea datelor personale\",\n" +
                "      \"title_key\": \"6\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit colectare/actualizarea datelor personale\",\n" +
                "        \"isEditTextAvailable\": false\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * This is the text that getRightsResponseObject parses. The embedded newlines and the
     * two-space indentation only make it readable, because Gson ignores whitespace between tokens.
     */
    public static String getRightResponse() {
        // Each escaped quote becomes a plain quote at run time. The single quotes inside the fifth
        // title are ordinary characters within a JSON string, so they need no escaping.
        return "{\n" +
                "  \"rights\": [\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de acces la datele personale\",\n" +
                "      \"title_key\": \"1\",\n" +
                "      \"checkboxes\": [\n" +
                "        {\n" +
                "          \"checkboxTitle\": \"Vreau detalii generale privind...\",\n" +
                "          \"isEditTextAvailable\": false\n" +
                "        },\n" +
                "        {\n" +
                "          \"checkboxTitle\": \"Solicitari specifice privind...\",\n" +
                "          \"isEditTextAvailable\": true\n" +
                "        }\n" +
                "      ],\n" +
                "      \"rightPreference\": {},\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul la rectificarea datelor personale\",\n" +
                "      \"title_key\": \"2\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit colectare/actualizarea datelor personale\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de opozitie\",\n" +
                "      \"title_key\": \"3\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Ma opun urmatoarelor procesari de date\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"Cererea va fi analizata conform...\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de a restrictiona procesarea datelor personale\",\n" +
                "      \"title_key\": \"4\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit restrictionarea urmatoarelor procesari de date\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul de a sterge datele personale de 'a fi uitat' \",\n" +
                "      \"title_key\": \"5\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit stergerea urmatoarelor categorii de date personale\",\n" +
                "        \"isEditTextAvailable\": true\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"Cererea va fi analizata conform...\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"title\": \"Dreptul la portabilitatea datelor personale\",\n" +
                "      \"title_key\": \"6\",\n" +
                "      \"checkboxes\": [],\n" +
                "      \"rightPreference\": {\n" +
                "        \"optionTitle\": \"Solicit colectare/actualizarea datelor personale\",\n" +
                "        \"isEditTextAvailable\": false\n" +
                "      },\n" +
                "      \"preferenceDescription\": \"\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }
}
