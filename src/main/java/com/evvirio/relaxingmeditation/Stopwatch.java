package com.evvirio.relaxingmeditation;

/**
 * Held by Timer, which only creates one and calls nothing on it.
 */
public class Stopwatch
{
}
