package com.ixtavia.ace.utils;

public class LoadHandler {
    public void process()
    {

    }

    public void done()
    {
        // do something when process is done
    }
}
