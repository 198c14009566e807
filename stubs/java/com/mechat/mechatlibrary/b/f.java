/* Stand-in for MeChat's message base type (com.mechat.mechatlibrary.b.f, obfuscated). */
package com.mechat.mechatlibrary.b;

public class f {
}
