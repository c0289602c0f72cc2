package com.zenbevio.secure.model;

/**
 * One entry of the agreement list (8003): agreement_title and agreement_url.
 */
public class AgreementInfo {
    public String title = "";
    public String url = "";
}
