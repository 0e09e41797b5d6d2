/*
 * Paints the board back to front: a background fill with layer-1 sprites, then layer 2 plus an
 * optional overlay, then layer 4, then layer 8. The ball is drawn right after whichever of layers
 * 2, 4 or 8 matches its own layer value, and the aim line is drawn last. Scroll offsets from the
 * game are added only at draw time, so sprite and ball positions stay in board coordinates.
 * drawObject holds the drawing rules for each sprite code. Static loaders read images and
 * animation data from "/res/", and advanceLevel reloads the board and retargets one sprite.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the game scene with four depth layers and the aiming line.
 */
public final class GameRenderer {
    public int width = 240;
    public int height = 298;

    public GameCanvas game;
    public Animation ballAnimation;

    public GameRenderer(GameCanvas game) {
        this.game = game;
    }

    // Renders layered game scene
    public final void paint(Graphics g) {
        // Start from the full 240x298 clip, because drawObject leaves narrower clips set for codes
        // 4, 5 and 11.
        g.setClip(0, 0, width, height);
        drawLayer1(g, game.scrollX, game.scrollY);
        drawLayer2(g, game.scrollX, game.scrollY);
        // The ball is drawn above its own layer and below the next one. A ball whose layer is not
        // 2, 4 or 8 is never drawn.
        if (game.ball.layer == 2)
            drawBall(g, game.scrollX, game.scrollY);
        drawLayer4(g, game.scrollX, game.scrollY);
        if (game.ball.layer == 4)
            drawBall(g, game.scrollX, game.scrollY);
        drawLayer8(g, game.scrollX, game.scrollY);

        if (game.ball.layer == 8)
            drawBall(g, game.scrollX, game.scrollY);
        
        // Drawn after every layer, so the line is always on top while aiming.
        if (game.session.aiming)
            drawAimLine(g, game.scrollX, game.scrollY);
    }

    // Layer 2 sprites, then the overlay when it is shown
    private void drawLayer2(Graphics g, int xOff, int yOff) {
        g.setClip(0, 0, width, height);
        Sprite s;
        for (int i = 0; i < game.sprites.length; i++) {
            s = game.sprites[i];
            // A type of -1 marks an empty slot, and layer picks the depth layer; a sprite with any
            // other layer value is never drawn.
            if (s != null && s.type != -1 && s.layer == 2) {
                s.render(g, xOff, yOff);
            }
        }
        // The overlay covers the layer-2 sprites but stays under layers 4 and 8, and under a ball
        // on layer 2.
        if (game.showOverlay) {
            g.setClip(0, 0, width, height);
            game.overlay.draw(g, game.scrollX, game.scrollY);
        }
    }

    // Draws launch aim line
    private void drawAimLine(Graphics g, int xOff, int yOff) {
        // The line starts 5 pixels right of and below the ball's position, for example (105,205)
        // for a ball at (100,200). It runs to that point plus the scaled aim vector.
        int startX = game.ball.x + 5;
        int startY = game.ball.y + 5;
        int endX = startX + MathUtil.scale(game.aim.x);
        int endY = startY + MathUtil.scale(game.aim.y);
        g.setColor(0x00ffff);
        g.drawLine(startX + xOff, startY + yOff, endX + xOff, endY + yOff);
    }

    // Layer 4 sprites
    private void drawLayer4(Graphics g, int xOff, int yOff) {
        for (int i = 0; i < game.sprites.length; i++) {
            Sprite s = game.sprites[i];
            if (s != null && s.type != -1 && s.layer == 4) {
                s.render(g, xOff, yOff);
            }
        }
    }

    // Layer 8 sprites
    private void drawLayer8(Graphics g, int xOff, int yOff) {
        for (int i = 0; i < game.sprites.length; i++) {
            Sprite s = game.sprites[i];
            if (s != null && s.type != -1 && s.layer == 8) {
                s.render(g, xOff, yOff);
            }
        }
    }

    // Layer 1: background fill, then layer 1 sprites
    private void drawLayer1(Graphics g, int xOff, int yOff) {
        g.setClip(0, 0, width, height);
        // The whole screen is filled every frame, so nothing from the previous frame shows
        // through.
        g.setColor(0x443D2C);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < game.sprites.length; i++) {
            Sprite s = game.sprites[i];
            if (s != null && s.type != -1 && s.layer == 1) {
                s.render(g, xOff, yOff);
            }
        }
    }

    

    // Draws ball at its current position
    private void drawBall(Graphics g, int xOff, int yOff) {
        Shooter ball = game.ball;
        // The ball is drawn only once its landed flag is set.
        if (ball != null && ball.landed) {
            ball.render(g, xOff, yOff);
        }
    }

    // Draws one object, handling per-type flags and animations
    public final boolean drawObject(Sprite s, Graphics g, int xOff, int yOff) {
    	 g.setClip(0, 0, width, height);
        // With no image, only code 7 can still draw, and only once ballAnimation is loaded; every
        // other code returns false.
        if (s.image == null && (ballAnimation == null || s.code != 7)) {
            return false;
        }
        // Only the pre-launch branch of code 7 returns this value; every other path returns false.
        boolean finished = false;
        int halfW, fullH;
        switch (s.code) {
            case 5:
            case 11:
            case 4:
                // The guard above has already returned for a null image, so the image exists for
                // these three codes.
                halfW = s.image.getWidth() /2;
                fullH = s.image.getHeight();

                // In state 0, code 4 shows the image's left half at x. Codes 5 and 11 show its
                // right half, because the clip starts at x+halfW while the image is drawn at x.
                // For a 40-pixel-wide image, codes 5 and 11 show image columns 20 to 39.
                if (s.state == 0) {
                    // Clip to one half; the image is drawn after the switch
                    if (s.code == 4) {
                        g.setClip(GameCanvas.toScreen(s.x + xOff, 0), GameCanvas.toScreen(s.y + yOff, 0),
                                halfW, fullH);
                    } else {
                        g.setClip(GameCanvas.toScreen(s.x + xOff + halfW, 0),
                                GameCanvas.toScreen(s.y + yOff, 0), halfW,
                                fullH);
                    }
                    break;
                } else if (s.state == 1) {
                    if (s.code == 4) {
                        g.setClip(GameCanvas.toScreen(s.x + xOff, 0), GameCanvas.toScreen(s.y + yOff, 0),
                                halfW, fullH);
                        g.drawImage(s.image, GameCanvas.toScreen(s.x + xOff - halfW, 0),
                                GameCanvas.toScreen(s.y + yOff, 0), 0);
                    } else {
                        g.setClip(GameCanvas.toScreen(s.x + xOff + halfW, 0),
                                GameCanvas.toScreen(s.y + yOff, 0), halfW,
                                fullH);

                        g.drawImage(s.image,
                                GameCanvas.toScreen(s.x + xOff + halfW, 0),
                                GameCanvas.toScreen(s.y + yOff, 0), 0);
                    }
                }
                return false;

            // Code 7 draws the shared ballAnimation instead of the sprite image. Before launch it
            // plays animation 0 at the sprite's own position. After launch it draws at the ball's
            // offsetX and offsetY. Moving is checked before hit, so a hit animation only plays
            // once moving is cleared. When neither flag is set, nothing is drawn.
            case 7:
            	 g.setClip(0, 0, width, height);
                if (ballAnimation != null) {
                    if (!game.ball.launched) {
                        ballAnimation.setAnimation(0);
                        finished = ballAnimation.draw(g,
                                GameCanvas.toScreen(s.x + xOff, 0),
                                GameCanvas.toScreen(s.y + yOff, 0));
                        return finished;
                    } else if (game.ball.moving) {
                        finished = ballAnimation.draw(g,
                                GameCanvas.toScreen(game.ball.offsetX + xOff, 0),
                                GameCanvas.toScreen(game.ball.offsetY + yOff, 0));
                        if (finished) {
                        	game.ball.moving = false;
                        }
                    } else if (game.ball.hit) {
                        finished = ballAnimation.draw(g,
                                GameCanvas.toScreen(game.ball.offsetX + xOff, 0),
                                GameCanvas.toScreen(game.ball.offsetY + yOff, 0));
                        if (finished) {
                        	game.ball.hit = false;
                        	// When the hit animation finishes, the ball is marked stopped.
                        	game.ball.stopped = true;
                        }
                    }
                }
                return false;

            case 12:
                // Each completed run of the timeline increments loopCount. With loopLimit 3, the
                // third completion switches to nextTarget, or to idleTarget if nextTarget is -1. A
                // loopLimit of -1 never switches.
                if (s.timeline != null) {
                    s.animationDone = s.timeline.draw(g,
                            GameCanvas.toScreen(s.x + xOff, 0),
                            GameCanvas.toScreen(s.y + yOff, 0));
                    if (s.animationDone) {
                        s.loopCount++;
                        if (s.loopLimit != -1 && s.loopCount >= s.loopLimit) {
                            if (s.nextTarget != -1) {
                                s.setTarget(s.nextTarget, -1, -1);
                            } else {
                                s.setTarget(s.idleTarget, -1, -1);
                            }
                        }
                        // The counter wraps to 0 at 100.
                        if (s.loopCount >= 100) {
                            s.loopCount = 0;
                        }
                    }
                }
                return false;

            case 13:
            case 36:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:

            case 31:
            case 32:
            case 33:
            case 34:
            case 39:

            case 35:
            case 37:
            case 38:

            case 20:
            case 21:
            case 22:
            case 40:
            case 25:

            case 27:
            case 28:
            case 26:
            case 23:
            case 24:

            case 30:
            case 29:
            case 41:
                // CASS_REST breaks and falls through to the plain image draw after the switch.
                // CASS_MOVE to CASS_CATCH use the sprite's own draw; any other state draws nothing.
                if (s.state == Sprite.CASS_REST) {
                    break;
                }
                if (s.state == Sprite.CASS_MOVE || s.state == Sprite.CASS_ATTACK
                        || s.state == Sprite.CASS_FREEZE || s.state == Sprite.CASS_CATCH) {
                    s.draw(g, xOff, yOff);
                }
                return false;
            default:
                break;
        }

        // Reached by the default codes and by the codes that break out of the switch, drawing the
        // whole image anchored at its top left (anchor 0).
        g.drawImage(s.image, GameCanvas.toScreen(s.x + xOff, 0),
                GameCanvas.toScreen(s.y + yOff, 0), 0);
        return false;
    }

    // Loads and caches an image under its resource name
    public static void loadImage(Hashtable h, String path) {
        // The cache key is the bare name, without "/res/". A missing resource throws IOException
        // and stores nothing, so a later call tries again.
        if (!h.containsKey(path)) {
            Image img;
            try {
                img = Image.createImage("/res/" + path);
                h.put(path, img);
            } catch (IOException ex) {
            }
        }
    }

    // Loads animated ball sprite resources
    public final void loadBall() {
        ballAnimation = new Animation("/res/ball.dat", "/res/ball.png");
        game.ball.timeline = ballAnimation;
    }

    public static void loadSprite(Sprite s, String path) {
        String withoutExt;
        // The extension is cut at the first dot, so "ball.png" becomes "/res/ball.dat" and
        // "a.b.png" becomes "/res/a.dat". A path with no dot makes indexOf return -1, and
        // substring then throws.
        int dotIndex = path.indexOf(".");
        withoutExt = path.substring(0, dotIndex);
        String finalPath = "/res/" + withoutExt + ".dat";
        s.timeline = new Animation(finalPath, s.image);

        // A sprite of this type starts on animation 5 instead of the timeline's default.
        if (s.type == -1754547419) {
            s.timeline.setAnimation(5);
        }

        // Every load replaces the buffer with a fresh four-element array.
        s.buffer = new int[4];
    }

    /**
     * Restarts the board at the current level once progress reaches 8, or while further levels remain.
     */
    public final void advanceLevel() {
        // Both branches do the same work. The second runs only while progress is below 8 and the
        // level is below the last index of Labels.LEVELS, so at the last level with progress under
        // 8 nothing happens.
        if (game.session.progress >= 8) {
            game.session.startLevel(game.session.level);
            // playing is cleared before the board reloads. The sprite lookup comes after
            // loadBoard, so setTarget(4, 2, 5) reaches the sprite of the reloaded board.
            game.playing = false;
            game.loadBoard(game.boardId);
            game.session.levelChanged = true;
            Sprite boss = game.findSprite(-1754547419);
            if (boss != null) {
                boss.setTarget(4, 2, 5);
            }
        } else if (game.session.level < Labels.LEVELS.length - 1) {
            game.session.startLevel(game.session.level);
            game.playing = false;
            game.loadBoard(game.boardId);
            game.session.levelChanged = true;
            Sprite boss = game.findSprite(-1754547419);
            if (boss != null) {
                boss.setTarget(4, 2, 5);
            }
        }
    }
}
