package com.ixtavia.ace;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** One LwjglApplication serves all tests, so they run in this order, and Exit last. */
@RunWith(Suite.class)
@Suite.SuiteClasses({RulesTest.class, MenuTest.class, ProfileTest.class, LevelTest.class, GameMapRulesTest.class, ExitTest.class})
public class AllTests
{
}
