package com.pridato.yuns.ui.user;

/* package */class RegisterActivity$1 {}
