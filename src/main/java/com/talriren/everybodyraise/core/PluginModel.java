/*
 * Plain holder of three public strings: name, packAge and version.
 */
package com.talriren.everybodyraise.core;

public class PluginModel {
    public String name;
    public String packAge;
    public String version;
}
