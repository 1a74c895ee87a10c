package com.drateno.TowerBloxxNY;

/**
Listens for asynchronous HTTP responses. 
*/
public interface IHTTPResponseListener
{
    /**
    Generates an event when an HTTP response is received. 
    @param response response instance
    */
    public void responseReceived(HTTPResponse response);
}
