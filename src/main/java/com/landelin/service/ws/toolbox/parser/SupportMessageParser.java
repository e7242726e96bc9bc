/*
 * Adds nothing to MessageParser, so support messages are parsed exactly like ordinary messages.
 */
package com.landelin.service.ws.toolbox.parser;

public class SupportMessageParser extends MessageParser {

}
