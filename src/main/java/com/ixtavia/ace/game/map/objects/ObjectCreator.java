/*
 * Factory that builds one game object for a given map.
 */
package com.ixtavia.ace.game.map.objects;

import com.ixtavia.ace.game.map.GameMap;

public interface ObjectCreator
{
    public GameObject create(GameMap gameMap);
}
