// Stand-in for the vendor SDK's micro-service base class.
package com.tuya.smart.api.service;

public abstract class MicroService {
}
