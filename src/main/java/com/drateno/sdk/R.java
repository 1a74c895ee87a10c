package com.drateno.sdk;

public final class R {
}
