package com.dalritor.calsazo.api;

import a.a.h_2;

import c.c.f;
import c.c.x;

/**
 * The url is supplied whole on each call. The result is typed as a raw String, so callers do their
 * own parsing.
 */
public interface StringGetService {

    @f
    h_2<String> getString(@x String url);
}
