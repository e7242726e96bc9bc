/*
 * Empty parent class for configuration types; it declares no members.
 */
package cn.ixmebex.moblielibrary.config;

public class BaseConfig
{
}
