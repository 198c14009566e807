/* Stand-in for a MeChat SDK class (com.mechat.mechatlibrary.r, obfuscated): the visitor's details, passed empty. */
package com.mechat.mechatlibrary;

public class r {
}
