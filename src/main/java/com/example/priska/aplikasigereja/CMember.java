/*
 * Holds a member's names, email, password, phone, FCMToken and a StatusMember that starts at 1.
 */
package com.example.priska.aplikasigereja;

public class CMember {
    public String FirstName = "";
    public String Lastname = "";
    public String Email = "";
    public String Password = "";
    public String PhoneNumber = "";
    public int StatusMember = 1;
    public String FCMToken = "";
}
