/*
 * Adds nothing to BaseCommand; only its class tells it apart.
 */
package com.fenbemex.inovel.leon.constant.command;

public class BindingCommand  extends BaseCommand{
}
