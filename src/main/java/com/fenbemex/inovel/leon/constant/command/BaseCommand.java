/*
 * Base for command objects that carry one public success flag.
 */
package com.fenbemex.inovel.leon.constant.command;

public class BaseCommand {
    public boolean isSuccess;
}
