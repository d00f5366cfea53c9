/*
 * Shared constants for building HTTP requests and checking response status codes, read as plain
 * compile-time values by any class that uses them.
 */
package com.pelroza.utils;

public interface HttpConstants
{
    /**
     * Request header name under which the user agent value is sent.
     */
    public static final String USER_AGENT="User-agent";

    /**
     * Fixed browser identification string to send as the user agent header value.
     */
    public static final String AGENT_FIREFOX_3="Mozilla/5.0 (Windows; U; Windows NT 5.1; de; rv:1.9.0.4) Gecko/2008102920 Firefox/3.0.4";

    /**
     * Request method names written into the request line.
     */
    public static final String METHOD_GET ="GET";
    public static final String METHOD_POST="POST";

    /**
     * 2xx codes: the request succeeded; 204 and 205 carry no body, and 206 answers a range
     * request.
     */
    public static final int RESPONSE_OK                            = 200;
    public static final int RESPONSE_CREATED                       = 201;
    public static final int RESPONSE_ACCEPTED                      = 202;
    public static final int RESPONSE_NON_AUTHORITATIVE_INFORMATION = 203;
    public static final int RESPONSE_NO_CONTENT                    = 204;
    public static final int RESPONSE_RESET_CONTENT                 = 205;
    public static final int RESPONSE_PARTIAL_CONTENT               = 206;

    /**
     * 3xx codes: the client should look elsewhere, or use its cached copy on 304; 306 and codes
     * above 305 are not defined here.
     */
    public static final int RESPONSE_MULTIPLE_CHOICES   =300;
    public static final int RESPONSE_MOVED_PERMANENTLY  =301;
    public static final int RESPONSE_TEMPORARY_REDIRECT =302;
    public static final int RESPONSE_SEE_OTHER          =303;
    public static final int RESPONSE_NOT_MODIFIED       =304;
    public static final int RESPONSE_USE_PROXY          =305;

    /**
     * 4xx codes: the request itself was rejected; 401 and 407 ask for credentials from the server
     * or the proxy. Codes above 415 are not defined here.
     */
    public static final int RESPONSE_BAD_REQUEST                   =400;
    public static final int RESPONSE_UNAUTHORIZED                  =401;
    public static final int RESPONSE_PAYMENT_REQUIRED              =402;
    public static final int RESPONSE_FORBIDDEN                     =403;
    public static final int RESPONSE_NOT_FOUND                     =404;
    public static final int RESPONSE_METHOD_NOT_ALLOWED            =405;
    public static final int RESPONSE_NOT_ACCEPTABLE                =406;
    public static final int RESPONSE_PROXY_AUTHENTICATION_REQUIRED =407;
    public static final int RESPONSE_REQUEST_TIMEOUT               =408;
    public static final int RESPONSE_CONFLICT                      =409;
    public static final int RESPONSE_GONE                          =410;
    public static final int RESPONSE_LENGTH_REQUIRED               =411;
    public static final int RESPONSE_PRECONDITION_FAILED           =412;
    public static final int RESPONSE_REQUEST_ENTITY_TOO_LARGE      =413;
    public static final int RESPONSE_REQUEST_URI_TOO_LARGE         =414;
    public static final int RESPONSE_UNSUPPORTED_MEDIA_TYPE        =415;

    /**
     * 5xx codes: the server or a gateway failed to handle an otherwise valid request.
     */
    public static final int RESPONSE_INTERNAL_SERVER_ERROR      =500;
    public static final int RESPONSE_NOT_IMPLEMENTED            =501;
    public static final int RESPONSE_BAD_GATEWAY                =502;
    public static final int RESPONSE_SERVICE_UNAVAILABLE        =503;
    public static final int RESPONSE_GATEWAY_TIMEOUT            =504;
    public static final int RESPONSE_HTTP_VERSION_NOT_SUPPORTED =505;
}
