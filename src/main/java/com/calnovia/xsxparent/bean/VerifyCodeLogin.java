package com.calnovia.xsxparent.bean;

/**
 * Reply of the verification-code login. No caller reads its content.
 */
public class VerifyCodeLogin {
}
