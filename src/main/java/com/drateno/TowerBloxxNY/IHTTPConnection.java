package com.drateno.TowerBloxxNY;

/**
Interface that handles asynchronous HTTP requests. 
*/
public interface IHTTPConnection
{
    /**
    Sends an asynchronous HTTP request.
    @param request HTTP request containing header data
    */
    public void sendRequest(HTTPRequest request);
    
    /**
    Sets the response listener.
    @param listener listener
    */
    public void setResponseListener(IHTTPResponseListener listener);
}
