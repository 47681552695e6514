package com.example.tz.tuozhe.Activity.Set;

/**
 * EventBus event: the WeChat account has been bound.
 */
public class Askl {
}
