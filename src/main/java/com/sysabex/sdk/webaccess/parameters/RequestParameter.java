/*
 * Base class for every API call. Subclasses supply the endpoint name and the JSON body, and may
 * override parseResponce to add a payload. WebClient calls getQueryString and getData to build the
 * request, then getResponce on the reply text.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.jsserialization.IJsonSerializable;
import com.sysabex.sdk.jsserialization.JsonSerializeHelper;
import com.sysabex.sdk.webaccess.UrlScheme;

import java.util.Locale;

import org.json.JSONObject;

public abstract class RequestParameter implements IJsonSerializable {

    public abstract String getMethod();

    protected static final String API_VERSION = "1_0";


    /**
     * Reads the envelope every call shares: the code, error text, timestamp and the optional url
     * scheme. The payload is always null here.
     */
    protected Response parseResponce(String response) throws Exception {
        JSONObject obj = new JSONObject(response);

        int resposeCode = JsonSerializeHelper.getInt(obj, ApiField.RESPONSE_CODE);
        String errorMessage = JsonSerializeHelper.getString(obj, ApiField.ERROR);
        long time = JsonSerializeHelper.getLong(obj, ApiField.TIME_STAMP);
        JSONObject urlSchemeObj = JsonSerializeHelper.getJSONObject(obj, ApiField.URL_SCHEME);
        UrlScheme urlScheme = urlSchemeObj != null ? UrlScheme.desiarialize(urlSchemeObj) : null;
        return new Response(resposeCode, errorMessage, time, null, urlScheme);
    }

    /**
     * Always gives "api/1_0/lib/", which getQueryString puts in front of the method name.
     */
    protected String getApi() {
        return String.format("api/%s/lib/", API_VERSION);
    }

    public String getData() {
        JSONObject jsObject = serialize();
        return jsObject != null ? jsObject.toString() : null;
    }

    /**
     * Public entry point that goes through the overridable parseResponce, so subclass payload
     * parsing applies.
     */
    public Response getResponce(String responce) throws Exception {
        return parseResponce(responce);
    }

    public String getQueryString() {
        return getApi() + getMethod();
    }

    /**
     * Gives the country part of the default locale, for example "US" for en_US.
     */
    protected String getLocalName() {
        return Locale.getDefault().getCountry();
    }
}
