// Stand-in for the Umeng push SDK's obfuscated class T, used by the callers only as an untyped response body.
package com.umeng.message.proguard;

public class T {
}
