/*
 * Unchecked exception for fetch failures that carries an integer app-specific code alongside the
 * usual message and cause; SiteFetcher throws it with code 104 when start is called while a fetch
 * is running.
 */
package com.solbemex.fleetpro.common.poi.fetch;

public class FetchFailure extends RuntimeException {
    public  int getAppSpecificCode() {
        return appSpecificCode;
    }


    public  void setAppSpecificCode(int appSpecificCode) {
        this.appSpecificCode = appSpecificCode;
    }
    /**
     * Stays 0 for constructors that take no code; unlike FetchError there is no unset value here.
     */
    private  int appSpecificCode;
    public FetchFailure(){
        super();
    }
    public FetchFailure(int appSpecificCode){
        super();
        this.appSpecificCode = appSpecificCode;
    }    
    public FetchFailure(String detailMessage){
        super(detailMessage);
    }
    public FetchFailure(String detailMessage,int appSpecificCode){
        super(detailMessage);
        this.appSpecificCode = appSpecificCode;
    }
    public FetchFailure(String detailMessage, Throwable throwable){
        super(detailMessage,throwable);
    }
    public FetchFailure(Throwable throwable){
        super(throwable);        
    }
}
