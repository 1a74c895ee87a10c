package com.drateno.TowerBloxxNY;

public final class R {
}
