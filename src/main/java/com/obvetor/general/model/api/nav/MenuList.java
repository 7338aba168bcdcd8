package com.obvetor.general.model.api.nav;

/**
 * nav JSON的MenuList
 */
public class MenuList {
}
