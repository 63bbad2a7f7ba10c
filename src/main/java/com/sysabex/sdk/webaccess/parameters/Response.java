/*
 * Carries one parsed server reply: its response code, error message, timestamp, optional payload
 * and URL scheme. The only constructor sets every field, and the getters just read them back.
 */
package com.sysabex.sdk.webaccess.parameters;

import com.sysabex.sdk.webaccess.UrlScheme;

public class Response {
	protected UrlScheme _urlScheme;
	
	/**
	 * The default of 0 is always overwritten, because the only constructor assigns this field.
	 */
	protected int _responceCode = 0;
	protected String _errorMessage;
	
	protected long _timeStamp;
	protected IPayload _payload;
	
	public Response(int responseCode, String errorMessage, long timeStamp, IPayload payload, UrlScheme urlScheme) {
		_responceCode = responseCode;
		_errorMessage = errorMessage;
		_payload = payload;
		_timeStamp = timeStamp;
		_urlScheme = urlScheme;
	}
	
	public UrlScheme getUrlScheme() { return _urlScheme; }
	public int getResponceCode() { return _responceCode; }
	public String getErrorMessage() { return _errorMessage; }
	public long getTimeStamp() { return _timeStamp; }
	public IPayload getPayload() { return _payload; }
	
}
