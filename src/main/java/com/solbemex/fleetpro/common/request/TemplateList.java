/*
 * Holds a template name and a template type that can be set only through the constructor and read
 * only from within this package.
 */
package com.solbemex.fleetpro.common.request;

public class TemplateList {

    String templateName;
    String templateType;
    public TemplateList(String name, String type){
        this.templateName = name;
        this.templateType = type;
    }
}
