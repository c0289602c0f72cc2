package com.zenbevio.secure.dialog;

/**
 * The type of BankCardPayFragment's payRequest field, which nothing sets or reads; no part holds
 * a class under this name, so it has no members.
 */
public class PayRequestDialog {
}
