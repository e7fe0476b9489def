/*
 * Package-private charset names, visible only to code in the net package.
 */
package com.galvitor.drill.commons.codec.net;

interface StringEncodings
{
	static final String US_ASCII = "US-ASCII";
	static final String UTF8 = "UTF-8";
}
