package com.ixnoria.icsemathematics.C518.helper;

/**
 * Endpoints of the screens added with the build; the original screens keep their URLs inline.
 */
public class UrlConstant {
    public static final String SECTION_URL = "https://www.lessons.example/ICSEMathematics_app/section.php";
    public static final String REGISTER_URL = "https://login.example/UserApi/register";
    public static final String FORGOT_URL = "https://login.example/UserApi/forgot_password";
    public static final String UPDATE_PROFILE_URL = "https://login.example/UserApi/update_profile";
}
