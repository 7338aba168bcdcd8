CREATE TABLE android_metadata (locale TEXT); INSERT INTO android_metadata VALUES ('zh_CN');

-- 英雄卡牌（Cards_Dao，model.db.Cards）
-- class: 1战士 2坦克 3刺客 4法师 5射手 6辅助（nav.json 的 Class.where 按它筛选，如 class=1）
-- cover 大图，icon 小图；recstar 推荐星级；source 获得途径，多条用全角分号“；”隔开
-- energy_atk, phys_atk, phys_def, energy_def, hp: 五项属性（能量攻击、物理攻击、物理防御、能量防御、生命）
-- evostr: 进阶品质（蓝色、紫色、紫色+1 ...）
CREATE TABLE cards (
	id INTEGER PRIMARY KEY,
	title TEXT NOT NULL,
	cover TEXT,
	icon TEXT,
	recstar REAL,
	description TEXT,
	class INTEGER,
	source TEXT,
	sourceurl TEXT,
	evostr TEXT,
	energy_atk INTEGER,
	phys_atk INTEGER,
	phys_def INTEGER,
	energy_def INTEGER,
	hp INTEGER
);
INSERT INTO cards VALUES (1, '疾风剑客', 'http://images.example/cards/cover/1.jpg', 'http://images.example/cards/icon/1.png', 4.5, '身法迅捷的剑客，擅长连续突进，在团战中切入后排。', 1, '商城购买；新手七日登录奖励', 'http://vg.cardsite.example/cards/1.html', '紫色', 120, 860, 410, 300, 5200);
INSERT INTO cards VALUES (2, '狂战士', 'http://images.example/cards/cover/2.jpg', 'http://images.example/cards/icon/2.png', 4.0, '越战越勇的近战英雄，血量越低攻击越高。', 1, '商城购买', 'http://vg.cardsite.example/cards/2.html', '蓝色', 80, 920, 380, 280, 5600);
INSERT INTO cards VALUES (3, '铁壁守卫', 'http://images.example/cards/cover/3.jpg', 'http://images.example/cards/icon/3.png', 5.0, '手持巨盾的守卫，能为队友承受大量伤害。', 2, '商城购买；竞技场商店兑换', 'http://vg.cardsite.example/cards/3.html', '紫色+1', 60, 480, 820, 700, 7800);
INSERT INTO cards VALUES (4, '岩石巨人', 'http://images.example/cards/cover/4.jpg', 'http://images.example/cards/icon/4.png', 3.5, '由山岩化成的巨人，控制技能多，开团能力强。', 2, '活动赠送', 'http://vg.cardsite.example/cards/4.html', '蓝色', 150, 420, 760, 780, 8200);
INSERT INTO cards VALUES (5, '烈焰法师', 'http://images.example/cards/cover/5.jpg', 'http://images.example/cards/icon/5.png', 4.5, '操控火焰的法师，范围伤害极高，但身板脆弱。', 4, '商城购买；英雄试炼掉落', 'http://vg.cardsite.example/cards/5.html', '紫色', 980, 90, 260, 420, 4300);
INSERT INTO cards VALUES (6, '寒冰术士', 'http://images.example/cards/cover/6.jpg', 'http://images.example/cards/icon/6.png', 4.0, '以寒冰减速敌人，擅长消耗与控场。', 4, '商城购买', 'http://vg.cardsite.example/cards/6.html', '紫色+2', 880, 70, 300, 480, 4600);
INSERT INTO cards VALUES (7, '神射猎手', 'http://images.example/cards/cover/7.jpg', 'http://images.example/cards/icon/7.png', 5.0, '百步穿杨的猎手，后期持续输出的核心。', 5, '商城购买；签到奖励', 'http://vg.cardsite.example/cards/7.html', '紫色+1', 100, 950, 280, 260, 4500);
INSERT INTO cards VALUES (8, '追风弓手', 'http://images.example/cards/cover/8.jpg', 'http://images.example/cards/icon/8.png', 3.5, '移动速度快的弓手，善于风筝近战英雄。', 5, '活动赠送；竞技场商店兑换', 'http://vg.cardsite.example/cards/8.html', '蓝色', 90, 870, 300, 290, 4700);

-- 装备（Equipmen_Dao，model.db.Item）
-- color: 阶数 1一阶 ... 5五阶；type: 1武器 2头盔 3铠甲 4护手 5鞋子 6饰品 7法器；exclusive=1 专属装备
-- enchant: 附魔，多条用“、”隔开，每条“名称(数值)”；effect: 效果，多条用“、”隔开；minGrade: 装备等级
CREATE TABLE item (
	id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	icon TEXT,
	price INTEGER,
	minGrade INTEGER,
	enchant TEXT,
	effect TEXT,
	color INTEGER,
	type INTEGER,
	exclusive INTEGER DEFAULT 0
);
INSERT INTO item VALUES (1, '铁剑', 'http://images.example/items/1.png', 300, 1, '', '', 1, 1, 0);
INSERT INTO item VALUES (2, '皮帽', 'http://images.example/items/2.png', 250, 1, '', '', 1, 2, 0);
INSERT INTO item VALUES (3, '布甲', 'http://images.example/items/3.png', 260, 1, '', '', 1, 3, 0);
INSERT INTO item VALUES (4, '皮手套', 'http://images.example/items/4.png', 240, 1, '', '', 1, 4, 0);
INSERT INTO item VALUES (5, '草鞋', 'http://images.example/items/5.png', 200, 1, '', '', 1, 5, 0);
INSERT INTO item VALUES (6, '铜戒指', 'http://images.example/items/6.png', 280, 1, '', '', 1, 6, 0);
INSERT INTO item VALUES (7, '木杖', 'http://images.example/items/7.png', 290, 1, '', '', 1, 7, 0);
INSERT INTO item VALUES (8, '钢剑', 'http://images.example/items/8.png', 900, 10, '物理攻击(+40)、暴击（+3%）', '攻击时有5%几率造成双倍伤害', 2, 1, 0);
INSERT INTO item VALUES (9, '铁盔', 'http://images.example/items/9.png', 800, 10, '生命(+300)', '受到的暴击伤害降低5%', 2, 2, 0);
INSERT INTO item VALUES (10, '锁子甲', 'http://images.example/items/10.png', 850, 10, '物理防御(+40)', '', 2, 3, 0);
INSERT INTO item VALUES (11, '铁护手', 'http://images.example/items/11.png', 820, 10, '物理攻击(+20)、物理防御(+20)', '', 2, 4, 0);
INSERT INTO item VALUES (12, '皮靴', 'http://images.example/items/12.png', 700, 10, '闪避(+3%)', '移动速度+5%', 2, 5, 0);
INSERT INTO item VALUES (13, '银项链', 'http://images.example/items/13.png', 880, 10, '能量防御(+40)', '', 2, 6, 0);
INSERT INTO item VALUES (14, '水晶杖', 'http://images.example/items/14.png', 900, 10, '能量攻击(+40)', '技能伤害+3%', 2, 7, 0);
INSERT INTO item VALUES (15, '精钢长剑', 'http://images.example/items/15.png', 2200, 20, '物理攻击(+90)、暴击(+6%)', '攻击时有10%几率造成双倍伤害、生命偷取+3%', 3, 1, 0);
INSERT INTO item VALUES (16, '骑士盔', 'http://images.example/items/16.png', 2000, 20, '生命(+800)、物理防御(+30)', '受到的暴击伤害降低10%', 3, 2, 0);
INSERT INTO item VALUES (17, '板甲', 'http://images.example/items/17.png', 2100, 20, '物理防御(+100)', '受到的物理伤害降低5%', 3, 3, 0);
INSERT INTO item VALUES (18, '法师之书', 'http://images.example/items/18.png', 2300, 20, '能量攻击(+100)、能量防御(+20)', '技能伤害+6%', 3, 7, 0);
INSERT INTO item VALUES (19, '屠龙刀', 'http://images.example/items/19.png', 4800, 30, '物理攻击(+180)、暴击(+10%)', '对生命高于50%的敌人伤害+15%', 4, 1, 0);
INSERT INTO item VALUES (20, '守护铠甲', 'http://images.example/items/20.png', 4600, 30, '物理防御(+180)、生命(+1200)', '受到的物理伤害降低10%', 4, 3, 0);
INSERT INTO item VALUES (21, '疾风之靴', 'http://images.example/items/21.png', 4200, 30, '闪避(+8%)、能量防御(+60)', '移动速度+15%', 4, 5, 0);
INSERT INTO item VALUES (22, '王者之剑', 'http://images.example/items/22.png', 9000, 40, '物理攻击(+320)、暴击(+15%)', '攻击时有20%几率造成双倍伤害、生命偷取+8%', 5, 1, 0);
INSERT INTO item VALUES (23, '不朽战甲', 'http://images.example/items/23.png', 8800, 40, '物理防御(+300)、生命(+2500)', '生命低于30%时受到的伤害降低20%', 5, 3, 0);
INSERT INTO item VALUES (24, '贤者法典', 'http://images.example/items/24.png', 9200, 40, '能量攻击(+340)、能量防御(+80)', '技能伤害+15%、技能冷却缩短10%', 5, 7, 0);
INSERT INTO item VALUES (25, '风之刃', 'http://images.example/items/25.png', 12000, 50, '物理攻击(+400)、暴击(+20%)', '疾风剑客专属：突进后下一次攻击必定暴击', 5, 1, 1);
INSERT INTO item VALUES (26, '守卫之盾', 'http://images.example/items/26.png', 9800, 45, '物理防御(+350)、生命(+3000)', '铁壁守卫专属：格挡时为身后的队友承受30%伤害', 4, 3, 1);
INSERT INTO item VALUES (27, '火焰宝珠', 'http://images.example/items/27.png', 11500, 50, '能量攻击(+380)', '烈焰法师专属：火焰技能附带持续灼烧', 5, 6, 1);

-- 合成：mainid 由 subid 合成（可合成 = 以它为subid的mainid；合成材料 = 以它为mainid的subid）
CREATE TABLE item_compose (id INTEGER PRIMARY KEY, mainid INTEGER NOT NULL, subid INTEGER NOT NULL);
INSERT INTO item_compose (mainid, subid) VALUES (8, 1), (8, 4), (9, 2), (9, 3), (10, 3), (10, 6), (11, 4), (11, 3),
	(12, 5), (12, 4), (13, 6), (13, 7), (14, 7), (14, 6), (15, 8), (15, 11), (16, 9), (16, 10), (17, 10), (17, 11),
	(18, 14), (18, 13), (19, 15), (19, 13), (20, 17), (20, 16), (21, 12), (21, 13), (22, 19), (22, 15), (23, 20), (23, 16),
	(24, 18), (24, 14), (25, 22), (25, 21), (26, 20), (26, 9), (27, 18), (27, 13);

-- 关卡和装备的获得途径（item_pass）
CREATE TABLE pass (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO pass VALUES (1, '第一章 森林入口'), (2, '第二章 荒野古道'), (3, '第三章 熔岩洞窟'), (4, '精英副本 巨龙巢穴');
CREATE TABLE item_pass (id INTEGER PRIMARY KEY, item_id INTEGER NOT NULL, pass_id INTEGER NOT NULL);
INSERT INTO item_pass (item_id, pass_id) VALUES (1, 1), (2, 1), (3, 1), (4, 2), (5, 2), (6, 2), (7, 3), (1, 2), (8, 3), (19, 4);

-- 英雄进阶要装备的装备：card_id 进阶到 evostr 时要 item_id（装备详情的“装备英雄”）
CREATE TABLE cards_evoitem (id INTEGER PRIMARY KEY, card_id INTEGER NOT NULL, evostr TEXT, item_id INTEGER NOT NULL);
INSERT INTO cards_evoitem (card_id, evostr, item_id) VALUES (1, '蓝色', 8), (2, '蓝色', 8), (1, '紫色', 15), (1, '紫色+1', 22),
	(7, '紫色+2', 22), (3, '紫色', 17), (3, '紫色+1', 20), (4, '蓝色', 10), (5, '紫色', 18), (6, '紫色+3', 24), (5, '橙色', 27);
