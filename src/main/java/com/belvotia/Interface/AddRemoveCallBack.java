/*
 * Callback contract with two no-argument hooks: one signals that a product was added and the other
 * that one was removed.
 */
package com.belvotia.Interface;

public interface AddRemoveCallBack {
    public void onAddProduct();
    public void onRemoveProduct();
}
