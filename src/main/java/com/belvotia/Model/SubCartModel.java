/*
 * Groups five parallel string lists for cart contents: package names, sub-service names, package
 * modes, units and service names. The class is Serializable, and ArrayLists of Strings serialize
 * too, so an instance can be serialized whole.
 */
package com.belvotia.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCartModel implements Serializable {
    /**
     * Nothing ties the five lists' lengths together. Any code that reads them by a shared index
     * must keep them the same size itself.
     */
    ArrayList<String>PackageName,SubServiceName,PackageMode,Unit,ServiceName;

    /**
     * Keeps the passed list references rather than copies, so changes the caller later makes to
     * any of those lists show up here too.
     */
    public SubCartModel(ArrayList<String> packageName, ArrayList<String> subServiceName, ArrayList<String> packageMode, ArrayList<String> unit, ArrayList<String> serviceName) {
        PackageName = packageName;
        SubServiceName = subServiceName;
        PackageMode = packageMode;
        Unit = unit;
        ServiceName = serviceName;
    }

    public ArrayList<String> getPackageName() {
        return PackageName;
    }

    public void setPackageName(ArrayList<String> packageName) {
        PackageName = packageName;
    }

    public ArrayList<String> getSubServiceName() {
        return SubServiceName;
    }

    public void setSubServiceName(ArrayList<String> subServiceName) {
        SubServiceName = subServiceName;
    }

    public ArrayList<String> getPackageMode() {
        return PackageMode;
    }

    public void setPackageMode(ArrayList<String> packageMode) {
        PackageMode = packageMode;
    }

    public ArrayList<String> getUnit() {
        return Unit;
    }

    public void setUnit(ArrayList<String> unit) {
        Unit = unit;
    }

    public ArrayList<String> getServiceName() {
        return ServiceName;
    }

    public void setServiceName(ArrayList<String> serviceName) {
        ServiceName = serviceName;
    }
}
