/*
 * Holds a church's code, name and LogoGereja string, which CJenisPelayananAdapter decodes into a
 * bitmap.
 */
package com.example.priska.aplikasigereja;

public class CGereja {
    public String KodeGereja;
    public String LogoGereja;
    public String NamaGereja;
}
