/*
 * Declares an empty public type with no fields or methods.
 */
package com.example.priska.aplikasigereja;

public class CKoordinator {
}
