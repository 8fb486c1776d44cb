package com.w3i.gamesplatformsdk.rest.communication;

/**
 * A request sent over https, with one header (such as Authorization) beside its body.
 */
public interface SSLRequest {

	public String getHeader();

	public String getHeaderValue();

	public void setHeader(String header);

	public void setHeaderValue(String headerValue);
}
