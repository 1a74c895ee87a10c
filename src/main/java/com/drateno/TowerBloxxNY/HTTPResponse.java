package com.drateno.TowerBloxxNY;

/**
An HTTP response object.
*/
public class HTTPResponse
{
    /** indication that an error occurred */
    public static final int RESPONSE_CODE_ERROR = -1;
    /** The OK code */
    public static final int RESPONSE_CODE_OK = 200;
    
    /**
     * RESPONSE_CODE_ERROR marks a failure before any HTTP status was received; other values are
     * HTTP status codes such as 200.
     */
    private int responseCode;
    private DChocByteArray data;
    
    /**
    Instantiates a new HTTPResponse instance.
    @param responseCode response code
    @param data response data
    */
    public HTTPResponse(int responseCode, DChocByteArray data)
    {
        this.responseCode = responseCode;
        this.data = data;
    }
    
    /**
    Returns the response data.
    @return response data
    */
    public DChocByteArray getData()
    {
        return data;
    }
    
    /**
    Returns the response code.
    @return response code
    */
    public int getResponseCode()
    {
        return responseCode;
    }
}
