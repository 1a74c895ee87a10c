package com.drateno.TowerBloxxNY;

import java.util.Hashtable;

/**
An HTTP request object.
*/
public class HTTPRequest
{
    /**
     * Headers start as an empty table and the data as null until setData is called.
     */
    private String url;
    private DChocByteArray data;
    private Hashtable headers;
    
    /**
    Instantiates a new HTTPRequest instance.
    @param url request url
    */
    public HTTPRequest(String url)
    {
        this.url = url;
        this.headers = new Hashtable();
    }
    
    /**
    Returns the request data.
    @return request data
    */
    public DChocByteArray getData()
    {
        return data;
    }
    
    /**
    Returns the request header field mappings.
    @return key/value pairs
    */
    public Hashtable getHeaders()
    {
        return headers;
    }
    
    /**
    Returns the request url.
    @return request url
    */
    public String getURL()
    {
        return url;
    }
    
    /**
    Sets the request data.
    @param data request data
    */
    public void setData(DChocByteArray data)
    {
        this.data = data;
    }
    
    /**
    Sets a header field.
    @param key key
    @param value value
    */
    public void setHeaderField(String key, String value)
    {
        headers.put(key, value);
    }
}
