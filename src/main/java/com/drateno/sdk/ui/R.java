package com.drateno.sdk.ui;

public final class R {
	
}
