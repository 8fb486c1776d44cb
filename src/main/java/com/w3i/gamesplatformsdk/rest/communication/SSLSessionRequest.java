package com.w3i.gamesplatformsdk.rest.communication;

/**
 * Base of the session requests sent over https with one header, such as the Authorization token.
 */
public abstract class SSLSessionRequest extends OnlySessionRequest implements SSLRequest {

	/** The header and its value; transient, so they stay out of the body. */
	private transient String header;
	private transient String headerValue;

	@Override
	public String getHeader() {
		return header;
	}

	@Override
	public String getHeaderValue() {
		return headerValue;
	}

	@Override
	public void setHeader(String header) {
		this.header = header;
	}

	@Override
	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}
}
